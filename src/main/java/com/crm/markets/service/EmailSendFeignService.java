package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.system.email.record.SysEmailRecordSearchDto;
import com.crm.rely.backend.core.entity.system.email.SupplementSendEmailEntity;
import com.crm.rely.backend.core.entity.system.email.SysEmailTestSendEntity;
import com.crm.rely.backend.core.entity.system.email.record.SysEmailRecordSearchEntity;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Feign client for the EMAIL-SERVICE registry name; every mapping below is resolved under
 * /email/manager, so changing the path moves all three calls at once. Checked exceptions declared
 * here surface as thrown Exception to callers, so remote failures must be handled where each
 * method is invoked.
 */
@FeignClient(name = "EMAIL-SERVICE", path = "/email/manager")
public interface EmailSendFeignService {

    /**
     * 发送邮件测试
     *
     * @param entity entity
     * @throws Exception e
     * @return BaseResultDto
     */
    @PostMapping("/test/send")
    BaseResultDto sendEmailTest(SysEmailTestSendEntity entity) throws Exception;

    /**
     * 系统邮件补发
     *
     * @param entity entity
     * @return BaseResultDto
     * @throws Exception e
     */
    @PostMapping("/supplement/send")
    BaseResultDto managerSupplementSendEmail(SupplementSendEmailEntity entity) throws Exception;

    /**
     * 邮件记录列表
     *
     * @param entity entity
     * @return ResultWithPagerDto<SysEmailRecordSearchDto>
     * @throws Exception e
     */
    @PostMapping("/search/list")
    ResultWithPagerDto<SysEmailRecordSearchDto> searchList(SysEmailRecordSearchEntity entity) throws Exception;

}
