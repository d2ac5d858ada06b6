package cn.rl520.region.service;

import cn.rl520.region.domain.entity.SysRegion;
import cn.rl520.region.domain.vo.RegionTreeVO;
import cn.rl520.region.domain.vo.RegionVO;

import java.util.List;

/**
 * 地区服务接口
 * <p>
 * 提供省市区层级数据的查询功能，包括省、市、区的层级查询、
 * 树形结构获取、地区搜索等功能。同时支持身份证前缀匹配地区。
 * </p>
 *
 */
public interface IRegionService {

    /**
     * 获取所有省级地区
     * <p>
     * 查询并返回所有省级地区（层级为1）的列表。
     * </p>
     *
     * @return 省级地区列表
     */
    List<SysRegion> getProvinces();

    /**
     * 根据省份ID获取地级市
     * <p>
     * 查询指定省份下的所有地级市数据。
     * </p>
     *
     * @param provinceId 省份ID
     * @return 该省份下的地级市列表
     */
    List<SysRegion> getCitiesByProvince(Long provinceId);

    /**
     * 根据地级市ID获取区县
     * <p>
     * 查询指定地级市下的所有区县数据。
     * </p>
     *
     * @param cityId 地级市ID
     * @return 该地级市下的区县列表
     */
    List<SysRegion> getCountiesByCity(Long cityId);

    /**
     * 获取地区树形结构
     * <p>
     * 返回省市区树形结构数据。
     * </p>
     *
     * @return 省市区树形结构列表
     */
    List<RegionTreeVO> getRegionTree();

    /**
     * 根据ID获取地区信息
     * <p>
     * 通过地区ID查询地区的详细信息，
     * 以及完整的地区路径（如"北京市/北京市/东城区"）。
     * </p>
     *
     * @param regionId 地区ID
     * @return 地区详细信息，如果不存在则返回null
     */
    RegionVO getRegionById(Long regionId);

    /**
     * 根据地区编码获取地区
     * <p>
     * 通过地区编码查询对应的地区信息。
     * </p>
     *
     * @param regionCode 地区编码
     * @return 地区信息，如果不存在则返回null
     */
    SysRegion getByRegionCode(String regionCode);

    /**
     * 根据身份证前6位获取地区
     * <p>
     * 根据身份证号码的前6位查询身份证前缀与之相同的地区信息。
     * </p>
     *
     * @param idCardPrefix 身份证前6位
     * @return 地区信息，如果不存在则返回null
     */
    SysRegion getByIdCardPrefix(String idCardPrefix);

    /**
     * 获取地区的完整路径
     * <p>
     * 构建并返回指定地区的完整路径字符串，格式为"省/市/区"。
     * 例如："北京市/北京市/东城区"。
     * </p>
     *
     * @param regionId 地区ID
     * @return 地区完整路径字符串，如果地区不存在则返回空字符串
     */
    String getRegionPath(Long regionId);

    /**
     * 搜索地区
     * <p>
     * 根据关键字按地区名称搜索地区信息。
     * </p>
     *
     * @param keyword 搜索关键字
     * @return 匹配的地区列表，关键字为空时返回空列表
     */
    List<SysRegion> searchRegions(String keyword);
}
