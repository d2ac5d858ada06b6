package cn.rl520.region.domain.vo;

import cn.rl520.region.domain.entity.SysRegion;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 地区详情 VO
 * <p>
 * 地区信息及其完整路径，如：北京市/北京市/东城区。
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RegionVO extends SysRegion {

    /**
     * 完整路径
     */
    private String fullPath;
}
