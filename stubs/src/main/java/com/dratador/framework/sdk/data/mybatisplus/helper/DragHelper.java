// Stand-in for the framework SDK's drag reordering: moves a node before or after its target and
// shifts the siblings in between by one, returning every row whose sort order changed.
package com.dratador.framework.sdk.data.mybatisplus.helper;

import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public class DragHelper<T extends SortEntity> {

    BiFunction<Integer, Integer, List<T>> between;

    boolean sameParent;

    Supplier<T> currentNode;

    Supplier<T> targetNode;

    Supplier<Integer> maxSortOrder;

    boolean beforeTarget;

    public List<T> drag() {
        T current = this.currentNode.get();
        List<T> result = new ArrayList<>();
        if (!this.sameParent) {
            // A node dropped into another parent goes after the last node there.
            current.setSortOrder(this.maxSortOrder.get() + 1);
            result.add(current);
            return result;
        }
        int from = current.getSortOrder();
        int target = this.targetNode.get().getSortOrder();
        int to;
        int shift;
        List<T> moved;
        if (from < target) {
            to = this.beforeTarget ? target - 1 : target;
            shift = -1;
            moved = this.between.apply(from + 1, to);
        } else {
            to = this.beforeTarget ? target : target + 1;
            shift = 1;
            moved = this.between.apply(to, from - 1);
        }
        for (T node : moved) {
            if (!Objects.equals(node.getId(), current.getId())) {
                node.setSortOrder(node.getSortOrder() + shift);
                result.add(node);
            }
        }
        current.setSortOrder(to);
        result.add(current);
        return result;
    }
}
