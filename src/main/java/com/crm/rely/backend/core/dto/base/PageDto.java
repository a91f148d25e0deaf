/*
 * Normalizes the paging input and reports it back together with a total.
 */
package com.crm.rely.backend.core.dto.base;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;

/**
 * 分页信息
 */
@Data
public class PageDto {

    private Integer page;
    private Integer size;
    private Integer total;

    /**
     * 补全查询的页码和每页条数（默认第1页、每页10条），返回分页信息
     */
    public static PageDto format(BasePageEntity entity, Integer count) {
        // Writes the defaults back into the caller's entity so its getOffset() comes out right.
        // Page 0 with size 10 would give offset -10; after this step it gives 0.
        if (entity.getPage() == null || entity.getPage() < 1) {
            entity.setPage(1);
        }
        if (entity.getSize() == null || entity.getSize() < 1) {
            entity.setSize(10);
        }
        PageDto pageDto = new PageDto();
        pageDto.setPage(entity.getPage());
        pageDto.setSize(entity.getSize());
        // A null count is reported as a total of 0.
        pageDto.setTotal(count == null ? 0 : count);
        return pageDto;
    }
}
