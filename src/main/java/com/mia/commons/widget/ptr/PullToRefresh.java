package com.mia.commons.widget.ptr;

import android.content.Context;

/**
 * App-wide setup for pull-to-refresh: the generator makes the header of every PullToRefreshBase.
 */
public class PullToRefresh {
    private static HeaderGenerator headerGenerator;

    public interface HeaderGenerator {
        PullToRefreshHeaderBase makeHeader(Context context);
    }

    public static void init(HeaderGenerator generator) {
        headerGenerator = generator;
    }

    /**
     * Null when init has not been called, and the refresh view then has no header.
     */
    static PullToRefreshHeaderBase makeHeader(Context context) {
        return headerGenerator == null ? null : headerGenerator.makeHeader(context);
    }
}
