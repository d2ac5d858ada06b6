package cn.rl520.region.utils;

/**
 * 地区工具类
 */
public class RegionHelper {
}
