package com.crm.markets.service;

import com.crm.rely.backend.core.pojo.table.SysConfigTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Reads configuration rows for the given codes. One call can fetch several codes at once; the
 * result is a list of table rows, so callers must match rows to codes themselves.
 */
public interface SysConfigService {

    /**
     * 根据code查询
     * @param codeList code
     * @return List<SysConfigTable>
     * @throws ServiceException e
     */
    List<SysConfigTable> getByCodes(List<String> codeList) throws ServiceException;

}
