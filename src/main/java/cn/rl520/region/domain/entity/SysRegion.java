package cn.rl520.region.domain.entity;

import lombok.Data;

/**
 * 地区实体
 * <p>
 * 对应地区表 sys_region 的一行，层级为 1 省、2 市、3 区县。
 * </p>
 *
 */
@Data
public class SysRegion {

    /**
     * 地区ID
     */
    private Long id;

    /**
     * 父级ID，省份为 0
     */
    private Long parentId;

    /**
     * 祖先链，从 0 起以逗号分隔的祖先ID，如 0,110000,110100
     */
    private String ancestors;

    /**
     * 地区名称
     */
    private String regionName;

    /**
     * 区划代码（GB/T 2260）
     */
    private String regionCode;

    /**
     * 身份证前 6 位
     */
    private String idCardPrefix;

    /**
     * 层级（1 省、2 市、3 区县）
     */
    private Integer level;

    /**
     * 状态（0 正常、1 停用）
     */
    private String status;
}
