/*
 * Puts the first route table class into the router's ServiceLoader under the IUriAnnotationInit
 * interface, keyed by its fully qualified name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_169e6a5d3c71ab3b290e9a9aa2245462;
import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_96d9cd6b08dfbcb5c0b53c0539ccc58a {

    public static void register() {
        // Only that one table is put here; the other two init classes are not registered by this
        // method.
        ServiceLoader.put(
                IUriAnnotationInit.class, 
                "com.sankuai.waimai.router.generated.UriAnnotationInit_169e6a5d3c71ab3b290e9a9aa2245462", 
                UriAnnotationInit_169e6a5d3c71ab3b290e9a9aa2245462.class, false);
    }
}
