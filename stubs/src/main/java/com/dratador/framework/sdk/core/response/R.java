// Stand-in for the framework SDK's response wrapper: JSON {success, msg, data}, plus total and pages for a page.
package com.dratador.framework.sdk.core.response;

import com.dratador.framework.sdk.base.model.PageResult;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class R<T> {

    private Boolean success;

    private String msg;

    private T data;

    private Long total;

    private Long pages;

    public static <T> R<T> ok() {
        return ok((T) null);
    }

    public static <T> R<T> ok(T data) {
        R<T> result = new R<>();
        result.setSuccess(true);
        result.setMsg("success");
        result.setData(data);
        return result;
    }

    public static <T> R<List<T>> ok(PageResult<T> page) {
        R<List<T>> result = ok(page.getRecords());
        result.setTotal(page.getTotal());
        result.setPages(page.getPages());
        return result;
    }

    public static <T> R<T> failure(String msg) {
        R<T> result = new R<>();
        result.setSuccess(false);
        result.setMsg(msg);
        return result;
    }
}
