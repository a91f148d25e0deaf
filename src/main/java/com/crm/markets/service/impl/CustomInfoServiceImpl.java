/*
 * Turns customer rows into email recipient DTOs. The mapper runs the search described by the
 * entity. Each resulting view has its same-named properties copied into a new DTO. The DTO's name
 * is then taken from CustomInfoUtil rather than from the copy. The DTOs are returned in the
 * mapper's order, and an empty mapper result gives an empty list.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.CustomInfoMapper;
import com.crm.markets.service.CustomInfoService;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.entity.custom.info.CustomSearchGetEmailEntity;
import com.crm.rely.backend.core.pojo.view.CustomInfoGetEmailView;
import com.crm.rely.backend.util.CustomInfoUtil;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomInfoServiceImpl implements CustomInfoService {

    @Autowired
    private CustomInfoMapper customInfoMapper;

    @Override
    public List<CustomGetEmailDto> getEmailList(CustomSearchGetEmailEntity entity) throws Exception {
        List<CustomInfoGetEmailView> views = customInfoMapper.listCustomEmail(entity);
        List<CustomGetEmailDto> dtos = Lists.newArrayList();
        for (CustomInfoGetEmailView view : views) {
            CustomGetEmailDto dto = new CustomGetEmailDto();
            BeanUtils.copyProperties(view, dto);
            // Overrides any name that copyProperties set, so the utility's value is what callers
            // see.
            dto.setName(CustomInfoUtil.getName(view));
            dtos.add(dto);
        }
        return dtos;
    }
}
