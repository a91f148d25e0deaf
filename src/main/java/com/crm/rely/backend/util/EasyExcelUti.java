/*
 * Reads an uploaded Excel sheet into a list of the caller's bean class.
 */
package com.crm.rely.backend.util;

import com.alibaba.excel.EasyExcel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel 读取
 */
public class EasyExcelUti {

    /**
     * 按行模型读取第一个工作表（跳过表头行），每行按属性名复制为目标类
     */
    public static <T> List<T> readExcel(MultipartFile file, Object rowModel, int headRowNumber, Class<T> clazz) throws Exception {
        // rowModel only supplies its class as the head mapping. headRowNumber top rows are
        // skipped, so 1 skips one header row. doReadSync holds every row in memory.
        List<Object> rows = EasyExcel.read(file.getInputStream()).head(rowModel.getClass()).headRowNumber(headRowNumber).sheet().doReadSync();
        List<T> list = new ArrayList<>(rows.size());
        for (Object row : rows) {
            T target = clazz.newInstance();
            // Copies properties that match by name and assignable type; all others keep the
            // target's defaults. The target class needs a public no-argument constructor.
            BeanUtils.copyProperties(row, target);
            list.add(target);
        }
        return list;
    }
}
