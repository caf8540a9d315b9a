// Stand-in for the framework SDK's builder of a drag reordering.
package com.dratador.framework.sdk.data.mybatisplus.helper;

import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;

import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public class DragHelperBuilder<T extends SortEntity> {

    private final DragHelper<T> helper = new DragHelper<>();

    /**
     * @param between loads the rows whose sort order lies between two values, both included
     */
    public static <T extends SortEntity> DragHelperBuilder<T> builder(BiFunction<Integer, Integer, List<T>> between) {
        DragHelperBuilder<T> builder = new DragHelperBuilder<>();
        builder.helper.between = between;
        return builder;
    }

    /**
     * Tells whether the node stays among its siblings: not when it is dropped into the target or under another parent.
     */
    public DragHelperBuilder<T> which(String parentId, String targetParentId, boolean inner) {
        this.helper.sameParent = !inner && Objects.equals(parentId, targetParentId);
        return this;
    }

    public DragHelperBuilder<T> currentNode(Supplier<T> currentNode) {
        this.helper.currentNode = currentNode;
        return this;
    }

    public DragHelperBuilder<T> targetNode(Supplier<T> targetNode) {
        this.helper.targetNode = targetNode;
        return this;
    }

    public DragHelperBuilder<T> maxSortOrder(Supplier<Integer> maxSortOrder) {
        this.helper.maxSortOrder = maxSortOrder;
        return this;
    }

    public DragHelperBuilder<T> beforeTarget(boolean beforeTarget) {
        this.helper.beforeTarget = beforeTarget;
        return this;
    }

    public DragHelper<T> build() {
        return this.helper;
    }
}
