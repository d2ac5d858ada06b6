package cn.rl520.region.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 地区配置属性
 * <p>
 * 地区组件的核心配置类，用于控制组件的基本行为。
 * 该类通过 @ConfigurationProperties 注解与配置文件中的 rl520.region 前缀进行绑定。
 * </p>
 *
 */
@Data
@ConfigurationProperties(prefix = "rl520.region")
public class RegionProperties {

    /**
     * 是否启用地区组件
     * <p>
     * 控制地区组件的全局开关，默认为启用状态。
     * </p>
     */
    private boolean enabled = true;

    /**
     * 是否启用API接口
     * <p>
     * 控制是否启用地区相关的REST API接口，默认为启用状态。
     * </p>
     */
    private boolean enableApi = true;

    /**
     * 缓存过期时间（秒）
     * <p>
     * 控制地区数据在缓存中的有效期，默认为3600秒（1小时）。
     * </p>
     */
    private long cacheExpire = 3600L;

    /**
     * 是否启用懒加载
     * <p>
     * 控制省市区数据是否启用懒加载机制，默认为禁用状态。
     * </p>
     */
    private boolean lazyLoad = false;

    /**
     * 是否自动初始化数据库表结构
     * <p>
     * 控制是否在应用启动时自动检查并初始化数据库表结构，默认为启用状态。
     * </p>
     */
    private boolean autoInitDb = true;

    /**
     * 是否自动导入初始数据
     * <p>
     * 控制是否在应用启动时自动导入省市区初始数据，默认为启用状态。
     * </p>
     */
    private boolean autoImportData = true;

    /**
     * 表前缀
     * <p>
     * 控制地区相关数据库表的前缀，默认为空。
     * </p>
     */
    private String tablePrefix = "";

    /**
     * 数据库初始化模式
     */
    private InitMode initMode = InitMode.ONCE;

    /**
     * 初始化模式枚举
     */
    public enum InitMode {
        /**
         * 始终初始化
         */
        ALWAYS,

        /**
         * 仅首次初始化
         */
        ONCE,

        /**
         * 从不初始化
         */
        NEVER
    }
}
