/*
 * Checks how the region module sets up its table at startup by booting fresh non-web copies of the
 * example app through start, each with its own table prefix. This test's own context disables the
 * module and only supplies the JdbcTemplate, which drops tables beforehand and counts rows
 * afterwards. Each started context is closed before its results are checked, so every count shows
 * what completed startups left behind.
 */
package cn.rl520.region.init;

import static org.assertj.core.api.Assertions.assertThat;

import cn.rl520.region.service.IRegionService;

import example.RegionExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据库初始化测试
 * <p>
 * 经示例应用启动，每个用例使用自己的表前缀并先删除该表；本上下文关闭模块，只提供数据库连接。
 * </p>
 *
 */
@SpringBootTest(classes = RegionExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
    properties = "rl520.region.enabled=false")
class RegionDatabaseInitializerTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ApplicationContext context;

    @Test
    void firstStartCreatesAndFillsTableThroughRegistration() {
        jdbcTemplate.execute("DROP TABLE IF EXISTS sys_region");
        // A table of the same name in another database must not be taken for this one: the
        // empty-prefix start below must still create and fill sys_region in the current database.
        jdbcTemplate.execute("CREATE DATABASE IF NOT EXISTS region_other");
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS region_other.sys_region (id BIGINT)");
        try (ConfigurableApplicationContext app = start("")) {
            assertThat(app.getBeanNamesForType(IRegionService.class)).hasSize(1);
        }
        // Nine is the number of rows in the sample data.
        assertThat(rows("sys_region")).isEqualTo(9);
    }

    @Test
    void onceKeepsDataAndAlwaysMakesTableAnew() {
        drop("once_");
        start("once_").close();
        jdbcTemplate.update("DELETE FROM once_sys_region WHERE id = 440305");
        // Without an init-mode property, the second start leaves the existing table alone, so the
        // deleted row stays gone (8). ALWAYS then drops and refills the table back to 9.
        start("once_").close();
        assertThat(rows("once_sys_region")).isEqualTo(8);
        start("once_", "rl520.region.init-mode=ALWAYS").close();
        assertThat(rows("once_sys_region")).isEqualTo(9);
    }

    @Test
    void neverAndAutoInitDbFalseCreateNothing() {
        drop("never_");
        start("never_", "rl520.region.init-mode=NEVER").close();
        start("never_", "rl520.region.auto-init-db=false").close();
        // This checks the catalog rather than counting rows, because querying a table that was
        // never created would throw.
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.tables"
            + " WHERE table_schema = DATABASE() AND table_name = 'never_sys_region'", Integer.class)).isZero();
    }

    @Test
    void autoImportDataFalseLeavesTableEmpty() {
        drop("empty_");
        start("empty_", "rl520.region.auto-import-data=false").close();
        assertThat(rows("empty_sys_region")).isZero();
    }

    @Test
    void disabledModuleLoadsNothing() {
        assertThat(context.getBeanNamesForType(IRegionService.class)).isEmpty();
        assertThat(context.getBeanNamesForType(RegionDatabaseInitializer.class)).isEmpty();
    }

    private void drop(String prefix) {
        jdbcTemplate.execute("DROP TABLE IF EXISTS " + prefix + "sys_region");
    }

    private ConfigurableApplicationContext start(String prefix, String... properties) {
        // The prefix is set first and the extra properties after it. Callers must close the
        // returned context.
        return new SpringApplicationBuilder(RegionExampleApplication.class).web(WebApplicationType.NONE)
            .properties("rl520.region.table-prefix=" + prefix).properties(properties).run();
    }

    private Integer rows(String table) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }
}
