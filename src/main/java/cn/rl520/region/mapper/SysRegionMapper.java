package cn.rl520.region.mapper;

import cn.rl520.region.domain.entity.SysRegion;
import cn.rl520.region.domain.vo.RegionTreeVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 区域 Mapper 接口
 *
 */
@Mapper
public interface SysRegionMapper {
    
    /**
     * 查询所有启用的区域
     */
    List<SysRegion> selectAllEnabled();
    
    /**
     * 根据父级ID查询区域列表
     */
    List<SysRegion> selectByParentId(@Param("parentId") Long parentId);
    
    /**
     * 根据层级查询区域列表
     */
    List<SysRegion> selectByLevel(@Param("level") Integer level);
    
    /**
     * 根据ID查询区域
     */
    SysRegion selectById(@Param("id") Long id);
    
    /**
     * 根据区域编码查询区域
     */
    SysRegion selectByRegionCode(@Param("regionCode") String regionCode);
    
    /**
     * 查询区域树
     */
    List<RegionTreeVO> selectRegionTree();
    
    /**
     * 根据ID查询区域及其子区域
     */
    RegionTreeVO selectChildrenByParentId(@Param("id") Long id);
    
    /**
     * 根据祖先链查询区域
     */
    List<SysRegion> selectByAncestors(@Param("ancestors") String ancestors);
    
    /**
     * 根据名称搜索区域
     */
    List<SysRegion> searchByName(@Param("keyword") String keyword);
}
