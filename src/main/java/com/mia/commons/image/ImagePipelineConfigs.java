/*
 * Builds the Fresco pipeline configuration used by ImageLoader.initialize. It combines a bitmap
 * memory cache sized from the heap with a disk cache in the app's cache directory. The memory
 * parameters are handed over through a supplier that builds a new object each time the pipeline
 * asks.
 */
package com.mia.commons.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

class ImagePipelineConfigs {
    private static DiskCacheConfig diskCacheConfig(Context context) {
        // Disk limits step down with free space: 300 MiB normally, 10 MiB when disk space is low
        // and 2 MiB when it is very low.
        return DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("mia_fresco_imagepipeline_cache")
                .setMaxCacheSize(300L * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(10L * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(2L * 1024 * 1024)
                .build();
    }

    private static final int maxHeapSize = (int) Runtime.getRuntime().maxMemory();
    /**
     * One eighth of the maximum heap, computed once at class load. Example: a 256 MiB heap gives a
     * 32 MiB cache.
     */
    private static final int memoryCacheSize = maxHeapSize / 8;

    private static MemoryCacheParams memoryCacheParams() {
        // In order, the arguments are the cache size in bytes, at most 128 cached entries, an
        // eviction queue of the same byte size, and no limit on eviction queue entries or on
        // single entry size.
        return new MemoryCacheParams(
                memoryCacheSize,
                128,
                memoryCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
        );
    }

    static ImagePipelineConfig createConfig(Context context) {
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
        configBuilder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams();
            }
        });
        configBuilder.setMainDiskCacheConfig(diskCacheConfig(context));
        return configBuilder.build();
    }
}
