// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

import java.util.List;

/**
 * 一条公交换乘路线：依次的各段（每段先步行，再乘车）
 */
public class BusPath extends Path {

    private final List<BusStep> steps;

    public BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
