/*
 * Writes rows to an xlsx workbook and returns its bytes.
 */
package com.crm.rely.backend.util;

import com.alibaba.excel.EasyExcel;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Excel 导出
 */
public class ExportUtil {

    /**
     * 以类的属性为表头，把数据写成 xlsx
     */
    public static byte[] getDataToByte(List<?> list, Class<?> clazz) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole workbook is built in memory before being returned as one array.
        EasyExcel.write(out, clazz).sheet().doWrite(list);
        return out.toByteArray();
    }
}
