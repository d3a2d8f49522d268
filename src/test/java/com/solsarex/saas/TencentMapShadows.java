package com.solsarex.saas;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand in, under Robolectric only, for the Tencent map engine: the device-level native renderer
 * (libtxmapengine, plus the engine module the SDK loads at run time) that the served SDK's MapView
 * loads when its class is first used, draws the map with, and makes marker icons with. The JVM
 * can't load it, so here the MapView is a plain empty FrameLayout whose getMap() answers a map that
 * draws nothing: each of its calls (camera moves, markers, listeners, clear) does nothing, and a
 * call that returns an SDK interface (addMarker's Marker, ...) answers another such do-nothing
 * object. Registered in src/test/resources/robolectric.properties.
 */
public final class TencentMapShadows {
    private TencentMapShadows() {
    }

    @Implements(MapView.class)
    public static class MapViewShadow extends ShadowViewGroup {
        private final TencentMap map = inert(TencentMap.class);

        /** The real one is System.loadLibrary("txmapengine"). */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /** The real one starts the engine; MapView's constructor and getMap() keep what this returns. */
        @Implementation
        protected TencentMap getMap(TencentMapOptions options) {
            return map;
        }
    }

    @Implements(BitmapDescriptorFactory.class)
    public static class BitmapDescriptorFactoryShadow {
        /** The real one asks the engine of the map on screen for the icon; this one holds no image. */
        @Implementation
        protected static BitmapDescriptor fromResource(int resourceId) {
            return new BitmapDescriptor(inert(BitmapDescriptor.BitmapFormator.class));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals": if (method.getParameterCount() == 1) return self == args[0]; break;
                case "hashCode": if (method.getParameterCount() == 0) return System.identityHashCode(self); break;
                case "toString": if (method.getParameterCount() == 0) return "inert " + type.getSimpleName(); break;
            }
            Class<?> result = method.getReturnType();
            if (result == void.class) return null;
            if (result.isPrimitive()) return Array.get(Array.newInstance(result, 1), 0);
            if (result.isInterface()) return inert(result);
            return null;
        });
    }
}
