package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.system.email.template.SysEmailTemplateSearchEntity;
import com.crm.rely.backend.core.pojo.view.SysEmailTemplateView;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 系统_邮箱模板
 *
 */

@Repository
public interface SysEmailTemplateMapper {

    /**
     * 邮箱模板列表
     *
     * @param sysEmailTemplateSearchEntity 邮箱模板筛选列表
     * @return
     */
    List<SysEmailTemplateView> pageList(SysEmailTemplateSearchEntity sysEmailTemplateSearchEntity);
}
