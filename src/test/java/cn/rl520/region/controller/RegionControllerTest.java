/*
 * Runs the region HTTP endpoints and service against the example host app, whose context rebuilds
 * and refills the t_-prefixed table on startup. Requests go through MockMvc and are checked with
 * jsonPath. Because contains matches the whole list in order, each expectation also fixes the
 * order of the sample data. One test writes straight to the table, and the last one boots a
 * separate app with the API switched off.
 */
package cn.rl520.region.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.rl520.region.service.IRegionService;

import example.RegionExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 地区接口测试
 * <p>
 * 经示例应用，在表前缀 t_ 下每次启动重建并导入示例数据。
 * </p>
 *
 */
@SpringBootTest(classes = RegionExampleApplication.class,
    properties = {"rl520.region.table-prefix=t_", "rl520.region.init-mode=ALWAYS"})
@AutoConfigureMockMvc
class RegionControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private IRegionService regionService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void treeNestsProvincesCitiesCounties() throws Exception {
        // Index paths follow the sample data: $[0] is Beijing, whose first city holds the two
        // counties, and $[1] is Guangdong, with Shenzhen second.
        mockMvc.perform(get("/api/region/tree")).andExpect(status().isOk())
            .andExpect(jsonPath("$[*].regionName").value(contains("北京市", "广东省")))
            .andExpect(jsonPath("$[0].children[0].children[*].regionName").value(contains("东城区", "西城区")))
            .andExpect(jsonPath("$[1].children[*].regionName").value(contains("广州市", "深圳市")))
            .andExpect(jsonPath("$[1].children[1].children[*].regionName").value(contains("南山区")));
    }

    @Test
    void provincesCitiesAndCounties() throws Exception {
        mockMvc.perform(get("/api/region/provinces"))
            .andExpect(jsonPath("$[*].regionCode").value(contains("110000", "440000")));
        mockMvc.perform(get("/api/region/cities/440000"))
            .andExpect(jsonPath("$[*].regionName").value(contains("广州市", "深圳市")));
        mockMvc.perform(get("/api/region/counties/110100"))
            .andExpect(jsonPath("$[*].regionName").value(contains("东城区", "西城区")));
    }

    @Test
    void regionDetailAndPath() throws Exception {
        mockMvc.perform(get("/api/region/110101"))
            .andExpect(jsonPath("$.regionCode").value("110101"))
            .andExpect(jsonPath("$.fullPath").value("北京市/北京市/东城区"));
        mockMvc.perform(get("/api/region/path/440305"))
            .andExpect(jsonPath("$.regionId").value(440305))
            .andExpect(jsonPath("$.path").value("广东省/深圳市/南山区"));
        // An id with no row still answers with a path field, set to the empty string.
        mockMvc.perform(get("/api/region/path/999")).andExpect(jsonPath("$.path").value(""));
    }

    @Test
    void searchByNameAndBlankKeyword() throws Exception {
        mockMvc.perform(get("/api/region/search").param("keyword", "城"))
            .andExpect(jsonPath("$[*].regionName").value(contains("东城区", "西城区")));
        // A keyword of only a space is treated as blank and yields an empty array.
        mockMvc.perform(get("/api/region/search").param("keyword", " "))
            .andExpect(jsonPath("$").value(empty()));
    }

    @Test
    void serviceFindsByRegionCodeAndIdCardPrefix() {
        // The same county is found both by division code and by ID-card prefix, which hold the
        // same six digits in this sample row.
        assertThat(regionService.getByRegionCode("110101").getRegionName()).isEqualTo("东城区");
        assertThat(regionService.getByIdCardPrefix("110101").getRegionName()).isEqualTo("东城区");
    }

    @Test
    void endpointsReadPrefixedTable() throws Exception {
        // The row is written under the t_ prefix with values outside the sample hierarchy, so
        // reading it back by id shows that the detail endpoint queries the prefixed table. The row
        // stays in this shared context after the test.
        jdbcTemplate.update("INSERT INTO t_sys_region (id, parent_id, region_name, region_code, level)"
            + " VALUES (900000, -1, '前缀表', '900000', 0)");
        mockMvc.perform(get("/api/region/900000")).andExpect(jsonPath("$.regionName").value("前缀表"));
    }

    @Test
    void disabledApiAnswers404AndServiceStillWorks() throws Exception {
        // This is a second, independent context. Port 0 picks a free port, and the noapi_ prefix
        // keeps its rebuilt table apart from t_. Try-with-resources closes the context.
        try (var app = new SpringApplicationBuilder(RegionExampleApplication.class).properties("server.port=0",
                "rl520.region.enable-api=false", "rl520.region.table-prefix=noapi_", "rl520.region.init-mode=ALWAYS")
            .run()) {
            // The cast holds because this is a servlet web app. With the API off the route is
            // unmapped and answers 404, while the service below still reads the two sample
            // provinces.
            MockMvcBuilders.webAppContextSetup((WebApplicationContext) app).build()
                .perform(get("/api/region/provinces")).andExpect(status().isNotFound());
            assertThat(app.getBean(IRegionService.class).getProvinces()).hasSize(2);
        }
    }
}
