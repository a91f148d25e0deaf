package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.custom.info.CustomSearchGetEmailEntity;
import com.crm.rely.backend.core.pojo.view.CustomInfoGetEmailView;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 客户信息
 *
 */

@Repository
public interface CustomInfoMapper {
    /**
     * 获取邮件群发客户信息
     *
     * @param customSearchGetEmailEntity 获取邮件群发客户信息过滤表单
     * @return
     */
    List<CustomInfoGetEmailView> listCustomEmail(CustomSearchGetEmailEntity customSearchGetEmailEntity);

}
