package cn.rl520.region.domain.vo;

import java.util.List;

import lombok.Data;

/**
 * 地区树节点 VO
 * <p>
 * 地区及其下级地区：省 > 市 > 区县。
 * </p>
 *
 */
@Data
public class RegionTreeVO {

    /**
     * 地区ID
     */
    private Long id;

    /**
     * 父级ID
     */
    private Long parentId;

    /**
     * 地区名称
     */
    private String regionName;

    /**
     * 区划代码
     */
    private String regionCode;

    /**
     * 层级（1 省、2 市、3 区县）
     */
    private Integer level;

    /**
     * 下级地区
     */
    private List<RegionTreeVO> children;
}
