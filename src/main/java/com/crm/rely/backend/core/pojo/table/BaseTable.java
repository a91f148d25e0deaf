/*
 * Mapped superclass that gives each table entity a database-generated id and add/modify audit
 * columns. Just before insert, the @PrePersist hook fills the add columns from the current HTTP
 * request and the InfoEntity that SessionConfiguration stores on it. The modify columns are not
 * filled here.
 */
package com.crm.rely.backend.core.pojo.table;

import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.util.GetIpAndMac;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import lombok.Getter;
import lombok.Setter;

/**
 * 表的公共字段
 */
@Getter
@Setter
@MappedSuperclass
public class BaseTable {

    /**
     * IDENTITY lets the database assign the key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String addIp;
    private Date addTime;
    private Long addUser;
    private String modifyIp;
    private Date modifyTime;
    private Long modifyUser;

    /**
     * 新增时未设置的添加人、IP、时间取自当前请求；没有请求（定时任务、消息回调）时保持原值
     */
    @PrePersist
    public void fillAdd() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // RequestContextHolder binds requests per thread, so work on other threads ends up here.
        if (attributes == null) {
            return;
        }
        HttpServletRequest request = attributes.getRequest();
        InfoEntity infoEntity = (InfoEntity) request.getAttribute(InfoEntity.class.getName());
        // Anonymous requests carry a blank InfoEntity with a null id, so addUser stays null.
        if (addUser == null && infoEntity != null) {
            addUser = infoEntity.getIbInfo().getId();
        }
        // Each field is filled only while it is null, so values set before save are kept.
        if (addIp == null) {
            addIp = GetIpAndMac.getIp(request);
        }
        if (addTime == null) {
            addTime = new Date();
        }
    }
}
