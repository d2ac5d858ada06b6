DROP TABLE IF EXISTS `sys_region`;

CREATE TABLE `sys_region` (
    id             BIGINT       NOT NULL AUTO_INCREMENT COMMENT '地区ID',
    parent_id      BIGINT       NOT NULL DEFAULT 0      COMMENT '父级ID，省份为 0',
    ancestors      VARCHAR(200) NOT NULL DEFAULT ''     COMMENT '祖先链，从 0 起以逗号分隔',
    region_name    VARCHAR(100) NOT NULL                COMMENT '地区名称',
    region_code    VARCHAR(12)  NOT NULL                COMMENT '区划代码（GB/T 2260）',
    id_card_prefix VARCHAR(6)   DEFAULT NULL            COMMENT '身份证前 6 位',
    level          TINYINT      NOT NULL                COMMENT '层级（1 省、2 市、3 区县）',
    status         CHAR(1)      NOT NULL DEFAULT '0'    COMMENT '状态（0 正常、1 停用）',
    PRIMARY KEY (id),
    KEY idx_sys_region_parent_id (parent_id),
    KEY idx_sys_region_region_code (region_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '地区表';
