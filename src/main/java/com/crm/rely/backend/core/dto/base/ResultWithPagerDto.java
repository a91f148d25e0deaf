/*
 * Paged response: data is the List<T> from BaseResultDto, and pager carries page, size and total.
 */
package com.crm.rely.backend.core.dto.base;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分页返回结果，data 为当前页的数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ResultWithPagerDto<T> extends BaseResultDto<List<T>> {

    private PageDto pager;

    public static <T> ResultWithPagerDto<T> success(PageDto pager) {
        return success(pager, null);
    }

    /**
     * Sets code and msg itself because BaseResultDto.success returns the parent type.
     */
    public static <T> ResultWithPagerDto<T> success(PageDto pager, List<T> data) {
        ResultWithPagerDto<T> result = new ResultWithPagerDto<>();
        result.setCode(SUCCESS);
        result.setMsg("success");
        result.setData(data);
        result.setPager(pager);
        return result;
    }
}
