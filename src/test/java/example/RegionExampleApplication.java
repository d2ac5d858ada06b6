/*
 * Starts a bare Spring Boot app that scans only the example package, so the tests see the region
 * module as a host app would.
 */
package example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例宿主应用
 * <p>
 * 扮演引入本模块的用户应用：包名在 cn.rl520.region 之外，模块只经自动配置注册加载。
 * </p>
 *
 */
@SpringBootApplication
public class RegionExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(RegionExampleApplication.class, args);
    }
}
