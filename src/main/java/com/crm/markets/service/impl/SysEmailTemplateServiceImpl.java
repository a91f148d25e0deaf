/*
 * Lists email templates that match a search entity. The mapper's pageList query returns view rows,
 * each row is copied into a search DTO by matching property names, and the resulting list is
 * wrapped as a success result. The public method calls the list helper, which calls transform for
 * each row, and the injected mapper is the only shared state.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.SysEmailTemplateMapper;
import com.crm.markets.service.SysEmailTemplateService;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.system.email.template.SysEmailTemplateSearchDto;
import com.crm.rely.backend.core.entity.system.email.template.SysEmailTemplateSearchEntity;
import com.crm.rely.backend.core.pojo.view.SysEmailTemplateView;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysEmailTemplateServiceImpl implements SysEmailTemplateService {
    @Autowired
    private SysEmailTemplateMapper sysEmailTemplateMapper;

    @Override
    public BaseResultDto<List<SysEmailTemplateSearchDto>> searchList(SysEmailTemplateSearchEntity entity) throws ServiceException {
        // When no templates match, the helper returns null, so the success result carries null
        // data rather than an empty list.
        List<SysEmailTemplateSearchDto> sysEmailTemplateSearchDtos = getEmailTemplateSearchDto(entity);
        return BaseResultDto.success(sysEmailTemplateSearchDtos);
    }

    /**
     * The output is pre-sized to the row count and keeps the mapper's row order.
     */
    private List<SysEmailTemplateSearchDto> getEmailTemplateSearchDto(SysEmailTemplateSearchEntity entity) throws ServiceException {
        List<SysEmailTemplateView> sysEmailTemplateViews = sysEmailTemplateMapper.pageList(entity);
        if (sysEmailTemplateViews != null && sysEmailTemplateViews.size() > 0) {
            List<SysEmailTemplateSearchDto> sysEmailTemplateSearchDtos = new ArrayList<>(sysEmailTemplateViews.size());
            for (SysEmailTemplateView sysEmailTemplateView : sysEmailTemplateViews) {
                SysEmailTemplateSearchDto sysEmailTemplateSearchDto = transform(sysEmailTemplateView);
                sysEmailTemplateSearchDtos.add(sysEmailTemplateSearchDto);
            }
            return sysEmailTemplateSearchDtos;
        }
        return null;
    }

    /**
     * Only same-named, type-compatible properties are copied from the view into the DTO.
     */
    private SysEmailTemplateSearchDto transform(SysEmailTemplateView sysEmailTemplateView) {
        SysEmailTemplateSearchDto sysEmailTemplateSearchDto = new SysEmailTemplateSearchDto();
        BeanUtils.copyProperties(sysEmailTemplateView, sysEmailTemplateSearchDto);
        return sysEmailTemplateSearchDto;
    }
}
