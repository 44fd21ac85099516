package com.mia.commons.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mia.commons.AppContext;

/**
 * Converts between dp, sp and pixel units and reads screen sizes and resources, always through the
 * application context from AppContext. Conversions round to the nearest whole pixel by adding 0.5
 * before truncating. Screen height and width come from different metrics, so on newer devices they
 * can describe different areas.
 */
public class DisplayUtils {
		/**
	     * Convert Dp to Pixel
	     */
	    public static int dpToPx(float dp){
	        // Example: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which is truncated to 21
	        // px. The 0.5 turns truncation into rounding for positive values.
	        float density = getDisplayMetrics().density;
	        return (int) (dp * density + 0.5f);
	    }

	    public static int pxToDp(float px, Context context){
	        float density = getDisplayMetrics().density;
	        // Example: 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, which is truncated to 23 dp.
	        return (int) (px / density + 0.5f);
	    }

	    public static int getColor(int id) {
	        return getResources().getColor(id);
	    }

	    public static int getScreenWidth(Context context) {
			return getDisplayWidth();
		}

	    public static int getResourceId(String name) {
	        return getResources().getIdentifier(name, "id", getAppContext().getPackageName());
	    }

	    public static Context getAppContext() {
	        return AppContext.getContext();
	    }
	    
	    /**
	     * Does nothing for a null view or one without a parent. The cast requires the parent to be
	     * a ViewGroup.
	     */
	    public static void removeFromParent(View view) {
	        if (view == null)
	            return;

	        if (view.getParent() == null)
	            return;

	        ((ViewGroup)view.getParent()).removeView(view);
	    }
	    
	    /**
	     * Convert SP to Pixel
	     */
	    public static int spToPx(float sp){
	        // Uses scaledDensity so the user's font scale is included. Example: 14 sp at scale 3.0
	        // gives 42.5, which is truncated to 42 px.
	        float scale = getDisplayMetrics().scaledDensity;
	        return (int) (sp * scale + 0.5f);
	    }

	    public static int getDimensionPixelSize(int id) {
	        return getResources().getDimensionPixelSize(id);
	    }

	    private static DisplayMetrics getDisplayMetrics() {
	        return getResources().getDisplayMetrics();
	    }

	    public static Resources getResources() {
	        return getAppContext().getResources();
	    }

	    /**
	     * Returns the screen height in pixels, using the real display metrics
	     * on API 17 and above when a window manager is available.
	     */
	    public static int getDisplayHeight() {
	        int result;
	        // getRealMetrics exists from API 17. It covers the whole display, including areas
	        // taken by system bars, whereas the resource metrics used otherwise can be smaller.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            final DisplayMetrics realMetrics = new DisplayMetrics();
	            WindowManager wm = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
	            // Without a window manager, the height falls back to the resource metrics.
	            if (wm != null) {
	                final Display display = wm.getDefaultDisplay();
	                display.getRealMetrics(realMetrics);
	                result = realMetrics.heightPixels;
	            } else {
	                result = getDisplayMetrics().heightPixels;
	            }
	        } else {
	            result = getDisplayMetrics().heightPixels;
	        }

	        return result;
	    }

	    /**
	     * Unlike getDisplayHeight, this width always comes from resource metrics, not real display
	     * metrics.
	     */
	    public static int getDisplayWidth() {
	        return getDisplayMetrics().widthPixels;
	    }

	    public static int getStatusBarHeight() {
	        int result = 0;
	        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
	        // when the dimension is absent, which leaves the height at 0.
	        int resourceId = getResources().getIdentifier("status_bar_height",
	                "dimen", "android");
	        if (resourceId > 0) {
	            result = getDimensionPixelSize(resourceId);
	        }
	        return result;
	    }

}
