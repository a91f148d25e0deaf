INSERT IGNORE INTO sys_config (code, value) VALUES ('UPLOAD_SIZE_MAX', '5');
INSERT IGNORE INTO sys_config (code, value) VALUES ('UPLOAD_REGEX', 'jpg|jpeg|png|gif|pdf|doc|docx|xls|xlsx|txt');
