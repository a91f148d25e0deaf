/*
 * Defines the service contract for looking up system email templates: one unpaged list query that
 * takes search criteria and returns the matching templates wrapped in a BaseResultDto, reporting
 * failures as ServiceException.
 */
package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.system.email.template.SysEmailTemplateSearchDto;
import com.crm.rely.backend.core.entity.system.email.template.SysEmailTemplateSearchEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

public interface SysEmailTemplateService {

    /**
     * 查询系统邮件模板
     *
     * @param entity 列表查询表
     * @return 列表信息
     * @throws ServiceException e
     */
    BaseResultDto<List<SysEmailTemplateSearchDto>> searchList(SysEmailTemplateSearchEntity entity) throws ServiceException;

}
