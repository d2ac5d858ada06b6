package cn.rl520.region.domain.bo;

/**
 * 区域查询 Bo
 *
 */
public class RegionQueryBo {
}
