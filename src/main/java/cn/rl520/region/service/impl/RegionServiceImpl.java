package cn.rl520.region.service.impl;

import cn.rl520.region.domain.entity.SysRegion;
import cn.rl520.region.domain.vo.RegionTreeVO;
import cn.rl520.region.domain.vo.RegionVO;
import cn.rl520.region.mapper.SysRegionMapper;
import cn.rl520.region.service.IRegionService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.BeanUtils;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 地区服务实现
 * <p>
 * 提供省市区层级数据的查询功能。
 * 使用缓存优化查询性能。
 * 支持从身份证前 6 位获取地区信息。
 * </p>
 *
 */
@Service
@RequiredArgsConstructor
public class RegionServiceImpl implements IRegionService {

    private final SysRegionMapper regionMapper;

    /**
     * 获取所有省份
     * <p>
     * 缓存名: regions:provinces
     * </p>
     *
     * @return 省份列表
     */
    @Override
    @Cacheable(value = "regions:provinces", unless = "#result == null || #result.isEmpty()")
    public List<SysRegion> getProvinces() {
        // Empty results are never cached, so calls made before data is imported will query again.
        return regionMapper.selectByLevel(1);
    }

    /**
     * 根据省份 ID 获取城市列表
     * <p>
     * 根据父级 ID 查询地级市列表。
     * 缓存名: regions:cities，key 为 provinceId
     * </p>
     *
     * @param provinceId 省份 ID
     * @return 城市列表
     */
    @Override
    @Cacheable(value = "regions:cities", key = "#provinceId", unless = "#result == null || #result.isEmpty()")
    public List<SysRegion> getCitiesByProvince(Long provinceId) {
        return regionMapper.selectByParentId(provinceId);
    }

    /**
     * 根据城市 ID 获取县区列表
     * <p>
     * 根据父级 ID 查询区县列表。
     * 缓存名: regions:counties，key 为 cityId
     * </p>
     *
     * @param cityId 城市 ID
     * @return 区县列表
     */
    @Override
    @Cacheable(value = "regions:counties", key = "#cityId", unless = "#result == null || #result.isEmpty()")
    public List<SysRegion> getCountiesByCity(Long cityId) {
        // Cities and counties use the same parent-id query but separate caches, so the same id
        // never collides between them.
        return regionMapper.selectByParentId(cityId);
    }

    /**
     * 获取地区树形结构
     * <p>
     * 缓存名: regions:tree
     * </p>
     *
     * @return 地区树形结构列表
     */
    @Override
    @Cacheable(value = "regions:tree", unless = "#result == null || #result.isEmpty()")
    public List<RegionTreeVO> getRegionTree() {
        return regionMapper.selectRegionTree();
    }

    /**
     * 根据地区 ID 获取地区详情
     * <p>
     * 获取地区详细信息，包含完整路径。
     * </p>
     *
     * @param regionId 地区 ID
     * @return 地区详情 VO
     */
    @Override
    public RegionVO getRegionById(Long regionId) {
        SysRegion region = regionMapper.selectById(regionId);
        if (region == null) {
            return null;
        }
        RegionVO vo = new RegionVO();
        BeanUtils.copyProperties(region, vo);
        vo.setFullPath(getRegionPath(regionId));
        return vo;
    }

    /**
     * 根据区划代码获取地区信息
     *
     * @param regionCode 区划代码
     * @return 地区信息
     */
    @Override
    public SysRegion getByRegionCode(String regionCode) {
        return regionMapper.selectByRegionCode(regionCode);
    }

    /**
     * 根据身份证前 6 位获取地区信息
     *
     * @param idCardPrefix 身份证前 6 位
     * @return 地区信息
     */
    @Override
    public SysRegion getByIdCardPrefix(String idCardPrefix) {
        // Loads every enabled region and scans it in memory on each call; when several share a
        // prefix, the first one returned wins, and a null prefix throws NullPointerException.
        return regionMapper.selectAllEnabled().stream()
            .filter(r -> idCardPrefix.equals(r.getIdCardPrefix()))
            .findFirst()
            .orElse(null);
    }

    /**
     * 获取地区完整路径
     * <p>
     * 获取地区的完整名称路径，如：北京市/北京市/东城区。
     * 根据地区的 ancestors 字段构建路径。
     * </p>
     *
     * @param regionId 地区 ID
     * @return 完整路径字符串
     */
    @Override
    public String getRegionPath(Long regionId) {
        SysRegion region = regionMapper.selectById(regionId);
        if (region == null) {
            return "";
        }

        // 根据 ancestors 构建路径
        if (region.getAncestors() != null && !region.getAncestors().isEmpty()) {
            // Ancestors is a comma-separated id chain, for example "0,11,1101", which gives two
            // lookups and a path of three names. "0" marks the root and is skipped.
            String[] ids = region.getAncestors().split(",");
            StringBuilder path = new StringBuilder();
            for (String id : ids) {
                if (!"0".equals(id)) {
                    // One query per ancestor. A non-numeric entry makes parseLong throw, and an
                    // ancestor that no longer exists is left out of the path.
                    SysRegion r = regionMapper.selectById(Long.parseLong(id));
                    if (r != null) {
                        path.append(r.getRegionName()).append("/");
                    }
                }
            }
            // The region's own name always comes last, so the path has no trailing slash.
            path.append(region.getRegionName());
            return path.toString();
        }

        return region.getRegionName();
    }

    /**
     * 搜索地区
     * <p>
     * 根据关键词按名称搜索地区。
     * </p>
     *
     * @param keyword 关键词
     * @return 匹配的地区列表
     */
    @Override
    public List<SysRegion> searchRegions(String keyword) {
        // A blank keyword skips the query and returns an immutable empty list.
        if (keyword == null || keyword.trim().isEmpty()) {
            return List.of();
        }
        return regionMapper.searchByName(keyword.trim());
    }
}
