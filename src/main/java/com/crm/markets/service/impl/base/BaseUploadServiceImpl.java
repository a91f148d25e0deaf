/*
 * Checks uploaded files against a size limit and a file-extension pattern read from system
 * configuration, and stores files under a configured upload directory. Each public validator
 * rejects a null file, fetches its two config codes through SysConfigService, parses the limit and
 * pattern, and passes both to the private check. saveFile writes the file under the upload root
 * and returns a path beginning with /file/.
 */
package com.crm.markets.service.impl.base;

import com.crm.markets.service.SysConfigService;
import com.crm.rely.backend.configuration.LocaleMessage;
import com.crm.rely.backend.core.pojo.table.SysConfigTable;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.util.FileProcessUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.multipart.MultipartFile;

/**
 * Description: 上传服务基类
 */
public class BaseUploadServiceImpl {

    @Autowired
    private LocaleMessage localeMessage;
    @Autowired
    private SysConfigService sysConfigService;

    /**
     * Upload root; it falls back to ./upload when web.upload-path is not set.
     */
    @Value("${web.upload-path:./upload}")
    private String UPLOAD;


    /**
     * Description: 上传文件格式验证
     */
    public void validated(MultipartFile file) throws ServiceException {
        if (file == null) {
            throw ServiceException.exception(localeMessage.getMessage("upload_file_not_null", "upload_file_not_null"));
        }
        List<String> codes = new ArrayList<>(2);
        codes.add("UPLOAD_SIZE_MAX");
        codes.add("UPLOAD_REGEX");
        List<SysConfigTable> sysConfigTables = sysConfigService.getByCodes(codes);
        // Any count other than two is treated as a system error. The count alone does not prove
        // both codes came back, so a repeated code would leave size at 0 or regex null.
        if (sysConfigTables == null || sysConfigTables.size() != 2) {
            throw ServiceException.exception("system_error");
        }

        int size = 0;
        String regex = null;
        for (SysConfigTable sysConfigTable : sysConfigTables) {
            if ("UPLOAD_SIZE_MAX".equals(sysConfigTable.getCode())) {
                try {
                    // A non-numeric limit becomes a system_error ServiceException rather than a
                    // NumberFormatException.
                    size = Integer.parseInt(sysConfigTable.getValue());
                } catch (NumberFormatException e) {
                    throw new ServiceException("system_error");
                }
            } else if ("UPLOAD_REGEX".equals(sysConfigTable.getCode())) {
                regex = sysConfigTable.getValue();
            }
        }
        // The parsed value is in the unit used by the private check, roughly megabytes.
        validated(file, size, regex);
    }


    /**
     * Description: 上传视频格式验证
     */
    public void validatedVideo(MultipartFile file) throws ServiceException {
        if (file == null) {
            throw ServiceException.exception(localeMessage.getMessage("upload_file_not_null", "upload_file_not_null"));
        }
        List<String> codes = new ArrayList<>(2);
        codes.add("UPLOAD_VIDEO_SIZE_MAX");
        codes.add("UPLOAD_VIDEO_REGEX");
        List<SysConfigTable> sysConfigTables = sysConfigService.getByCodes(codes);
        if (sysConfigTables == null || sysConfigTables.size() != 2) {
            throw ServiceException.exception("system_error");
        }

        int size = 0;
        String regex = null;
        for (SysConfigTable sysConfigTable : sysConfigTables) {
            if ("UPLOAD_VIDEO_SIZE_MAX".equals(sysConfigTable.getCode())) {
                try {
                    size = Integer.parseInt(sysConfigTable.getValue());
                } catch (NumberFormatException e) {
                    throw new ServiceException("system_error");
                }
            } else if ("UPLOAD_VIDEO_REGEX".equals(sysConfigTable.getCode())) {
                regex = sysConfigTable.getValue();
            }
        }
        // Same flow as validated, but the limit and pattern come from the video config codes.
        validated(file, size, regex);
    }


    /**
     * Description: 上传文件格式验证
     */
    private void validated(MultipartFile file, int size, String regex) throws ServiceException {
        // Limit is size * 1000 * 1024 bytes, so 5 gives 5,120,000 bytes, not 5 MiB. The product is
        // taken as a long, so a large limit does not wrap.
        if (file.getSize() > size * 1000L * 1024) {
            // The message shows the configured number followed by "MB".
            throw new ServiceException(localeMessage.getMessage("upload_file_size_max") + size + "MB");
        }
        // Only the text after the last dot is tested, lowercased, so "Clip.MP4" is checked as
        // "mp4". With no dot, lastIndexOf returns -1 and the whole name is tested. String.matches
        // requires the whole extension to fit the pattern.
        String fileName = file.getOriginalFilename().toLowerCase();
        if (!fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).matches(regex)) {
            throw ServiceException.exception(localeMessage.getMessage("upload_file_regex", "upload_file_regex") + " " + regex);
        }
    }


    /**
     * Description: 上传文件
     */
    protected String saveFile(String middlePath, MultipartFile file) throws Exception {
        // The file is written to UPLOAD/file/middlePath, and the returned path omits the upload
        // root.
        String savePath = UPLOAD + "/file/" + middlePath;
        String path = FileProcessUtil.upload(file, savePath);
        // No separator is added between middlePath and the name FileProcessUtil returns.
        return "/file/" + middlePath + path;
    }
}
