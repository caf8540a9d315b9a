// Stand-in for the framework SDK's page of records with its total and page count.
package com.dratador.framework.sdk.base.model;

import com.baomidou.mybatisplus.core.metadata.IPage;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@Data
@AllArgsConstructor
public class PageResult<T> {

    private long pages;

    private long total;

    private List<T> records;

    public static <T> PageResult<T> build() {
        return new PageResult<>(0, 0, new ArrayList<>());
    }

    public static <T> PageResult<T> build(long pages, long total, List<T> records) {
        return new PageResult<>(pages, total, records);
    }

    public static <T> PageResult<T> build(IPage<T> page) {
        return new PageResult<>(page.getPages(), page.getTotal(), page.getRecords());
    }

    public <E> PageResult<E> convertBatch(Function<List<T>, List<E>> converter) {
        return new PageResult<>(this.pages, this.total, converter.apply(this.records));
    }
}
