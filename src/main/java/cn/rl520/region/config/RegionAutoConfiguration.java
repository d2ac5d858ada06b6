/*
 * Turns the region module on unless the property rl520.region.enabled is set to something other
 * than true, and leaves it on when the property is absent. When active, it binds RegionProperties,
 * registers the components and MyBatis mappers under the region packages, and brings in the
 * startup database initializer. Its one bean passes the configured table prefix to MyBatis.
 */
package cn.rl520.region.config;

import cn.rl520.region.init.RegionDatabaseInitializer;
import cn.rl520.region.properties.RegionProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 区域管理自动配置类
 * 
 * 用于扫描区域管理模块的所有组件，并配置数据库初始化
 *
 */
@Configuration
@ConditionalOnProperty(prefix = "rl520.region", name = "enabled", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(RegionProperties.class)
@ComponentScan(basePackages = {
    "cn.rl520.region"
})
@MapperScan(basePackages = {
    "cn.rl520.region.mapper"
})
@Import(RegionDatabaseInitializer.class)
public class RegionAutoConfiguration {

    /**
     * 将表前缀交给 MyBatis，映射文件以 ${regionTablePrefix} 引用，与初始化器读写同一张表
     */
    @Bean
    public ConfigurationCustomizer regionTablePrefixCustomizer(RegionProperties regionProperties) {
        // Stores the prefix as the MyBatis variable regionTablePrefix, so that
        // ${regionTablePrefix} placeholders in mapper statements name the same table that the
        // initializer creates and fills.
        return configuration -> configuration.getVariables()
            .setProperty("regionTablePrefix", regionProperties.getTablePrefix());
    }
}
