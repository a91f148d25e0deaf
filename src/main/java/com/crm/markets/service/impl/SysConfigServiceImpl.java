/*
 * Loads system configuration rows for a list of codes. It fails with system_error when the list is
 * null or empty, or when fewer rows come back than codes were requested.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.repository.SysConfigRepository;
import com.crm.markets.service.SysConfigService;
import com.crm.rely.backend.core.pojo.table.SysConfigTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysConfigServiceImpl implements SysConfigService
{
    @Autowired
    private SysConfigRepository sysConfigRepository;

    @Override
    public List<SysConfigTable> getByCodes(List<String> codes) throws ServiceException {
        if (codes == null || codes.size() <= 0) {
            throw new ServiceException("system_error");
        }
        List<SysConfigTable> sysConfigTables = sysConfigRepository.getByCodeIn(codes);
        // Only the counts are compared, so a code repeated in the request can make this fail even
        // when every code exists.
        if (sysConfigTables == null || sysConfigTables.size() < codes.size()) {
            throw new ServiceException("system_error");
        }
        return sysConfigTables;
    }
}
