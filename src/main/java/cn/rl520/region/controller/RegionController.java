/*
 * Serves read-only region lookups under /api/region: the tree, provinces, cities of a province,
 * counties of a city, one region's detail, its path and a name search. Every endpoint hands
 * straight to IRegionService, and only the path endpoint shapes its own response. The controller
 * is registered unless rl520.region.enable-api is set to something other than true, and a missing
 * property counts as enabled.
 */
package cn.rl520.region.controller;

import cn.rl520.region.domain.entity.SysRegion;
import cn.rl520.region.domain.vo.RegionTreeVO;
import cn.rl520.region.domain.vo.RegionVO;
import cn.rl520.region.service.IRegionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 区域管理控制器
 * 
 * 提供区域查询的 API 接口
 *
 */
@RestController
@RequestMapping("/api/region")
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "rl520.region", name = "enable-api", havingValue = "true", matchIfMissing = true)
public class RegionController {
    
    private final IRegionService regionService;
    
    /**
     * 获取完整的区域树形结构
     */
    @GetMapping("/tree")
    public List<RegionTreeVO> getRegionTree() {
        return regionService.getRegionTree();
    }
    
    /**
     * 获取所有省份
     */
    @GetMapping("/provinces")
    public List<SysRegion> getProvinces() {
        return regionService.getProvinces();
    }
    
    /**
     * 根据省份ID获取城市列表
     */
    @GetMapping("/cities/{provinceId}")
    public List<SysRegion> getCities(@PathVariable Long provinceId) {
        // Spring converts provinceId from the path to a Long, and a non-numeric segment is
        // rejected before the service is called.
        return regionService.getCitiesByProvince(provinceId);
    }
    
    /**
     * 根据城市ID获取区县列表
     */
    @GetMapping("/counties/{cityId}")
    public List<SysRegion> getCounties(@PathVariable Long cityId) {
        return regionService.getCountiesByCity(cityId);
    }
    
    /**
     * 根据区域ID获取区域详细信息
     */
    @GetMapping("/{regionId}")
    public RegionVO getRegionDetail(@PathVariable Long regionId) {
        return regionService.getRegionById(regionId);
    }
    
    /**
     * 根据区域ID获取完整路径
     */
    @GetMapping("/path/{regionId}")
    public Map<String, Object> getRegionPath(@PathVariable Long regionId) {
        // The service returns only a string, so the endpoint wraps it with the requested id. For a
        // request to /path/5, the response body holds regionId 5 together with the path text.
        String path = regionService.getRegionPath(regionId);
        Map<String, Object> result = new HashMap<>();
        // Echoing the id lets a caller match each response to its request when it sends several
        // path requests.
        result.put("regionId", regionId);
        result.put("path", path);
        return result;
    }
    
    /**
     * 搜索区域
     */
    @GetMapping("/search")
    public List<SysRegion> search(@RequestParam String keyword) {
        // @RequestParam is required by default, so a request without keyword is refused with a
        // client error and never reaches the service.
        return regionService.searchRegions(keyword);
    }
}
