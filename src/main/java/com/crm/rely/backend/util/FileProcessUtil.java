/*
 * Saves uploaded files under generated names.
 */
package com.crm.rely.backend.util;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件保存
 */
public class FileProcessUtil {

    /**
     * 以新的唯一文件名（保留扩展名）保存到目录下，返回 "/文件名"
     */
    public static String upload(MultipartFile file, String dir) throws Exception {
        String originalName = file.getOriginalFilename();
        // lastIndexOf keeps only the final extension, so "a.tar.gz" keeps ".gz", and a name with
        // no dot gets none.
        int dot = originalName.lastIndexOf(".");
        String fileName = UUIDUtil.getUUID() + (dot < 0 ? "" : originalName.substring(dot));
        // Creates any missing parent folders and leaves an existing folder as it is.
        Path folder = Files.createDirectories(Paths.get(dir));
        try (InputStream in = file.getInputStream()) {
            // Files.copy without options fails if the target exists, which the random name makes
            // unlikely.
            Files.copy(in, folder.resolve(fileName));
        }
        return "/" + fileName;
    }
}
