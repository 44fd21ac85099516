/*
 * Activity base that turns on swipe-back for every subclass not annotated with NoSwipeBack.
 * onCreate reads the annotation once into swipeBackEnabled. When it is enabled, initSwipeBack
 * clears the window backgrounds and creates a SwipeBackLayout, and onPostCreate then attaches that
 * layout once the subclass's onCreate has finished.
 */
package com.garreza.yue.module.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.yue.uiwidget.SwipeBackLayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackEnabled = isSwipeBackAllowed();
        initSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnabled) {
            swipeBackLayout.attachToActivity(this);
        }
    }

    private boolean isSwipeBackAllowed() {
        Class<? extends SwipeBackActivity> clazz = getClass();
        // getClass gives the runtime subclass, so the annotation is looked up on the concrete
        // activity; its RUNTIME retention is what makes it readable here.
        NoSwipeBack noSwipeBack = clazz.getAnnotation(NoSwipeBack.class);
        return noSwipeBack == null;
    }

    private void initSwipeBack() {
        if (!swipeBackEnabled) {
            return;
        }
        // Both the window and decor view backgrounds are cleared, so nothing opaque is drawn
        // behind the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface NoSwipeBack {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable ignore) {

        }
        return false;
    }
}
