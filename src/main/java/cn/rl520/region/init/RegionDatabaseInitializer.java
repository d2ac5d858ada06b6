/*
 * Prepares the region table once the application has started. It creates the table from classpath
 * sql/region-schema.sql and fills it from sql/region-data.sql, putting the configured prefix in
 * front of sys_region in both scripts. Three settings gate the work: the enabled and autoInitDb
 * flags, an init mode where NEVER skips everything and ONCE skips table creation when the table
 * exists, and an autoImportData flag, with data loaded only into an empty table. A failure
 * surfaces as a RuntimeException thrown from run, so startup stops. All the methods get the table
 * name from getFullTableName, so the schema step, the existence check and the data step use the
 * same table.
 */
package cn.rl520.region.init;

import cn.rl520.region.properties.RegionProperties;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.sql.DataSource;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

/**
 * 区域管理数据库初始化器
 * 
 * 在应用启动时自动创建区域表并导入初始数据
 *
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class RegionDatabaseInitializer implements ApplicationRunner {
    
    private final DataSource dataSource;
    private final RegionProperties regionProperties;
    
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Both flags must be true, and turning off either one skips all the database work,
        // including the existence check.
        if (!regionProperties.isEnabled() || !regionProperties.isAutoInitDb()) {
            log.info("区域管理数据库初始化已禁用");
            return;
        }
        
        if (regionProperties.getInitMode() == RegionProperties.InitMode.NEVER) {
            log.info("区域管理数据库初始化模式为 NEVER，跳过初始化");
            return;
        }
        
        log.info("开始初始化区域管理数据库...");
        
        try {
            // The JdbcTemplate and the existence check both draw connections from the same
            // DataSource, so they act on the same database.
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
            
            // 检查表是否已存在
            boolean tableExists = isTableExists();
            
            // 根据初始化模式决定是否创建表
            if (tableExists && regionProperties.getInitMode() == RegionProperties.InitMode.ONCE) {
                log.info("区域表已存在，跳过建表操作");
            } else {
                // This runs when the table is missing or the mode is anything other than ONCE, so
                // in those modes the schema script executes again on each start.
                createTable(jdbcTemplate);
                log.info("区域表创建成功");
            }
            
            // 导入初始数据
            if (regionProperties.isAutoImportData()) {
                // A second start does not insert duplicates, because importInitialData returns
                // early once the table has rows.
                importInitialData(jdbcTemplate);
                log.info("初始数据导入成功");
            }
            
            log.info("区域管理数据库初始化完成");
            
        } catch (Exception e) {
            log.error("区域管理数据库初始化失败", e);
            // Rethrowing as unchecked lets the failure leave run, so the application stops instead
            // of running without region data.
            throw new RuntimeException("区域管理数据库初始化失败", e);
        }
    }
    
    /**
     * 检查表是否存在
     */
    private boolean isTableExists() throws Exception {
        String tableName = getFullTableName("sys_region");
        try (Connection connection = dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            // The name is lowercased and the schema is left null, so a matching table in any
            // schema of the current catalog counts. Any returned row means the table exists.
            ResultSet resultSet = metaData.getTables(connection.getCatalog(), null, tableName.toLowerCase(), new String[]{"TABLE"});
            return resultSet.next();
        }
    }
    
    /**
     * 创建表结构
     */
    private void createTable(JdbcTemplate jdbcTemplate) throws Exception {
        ClassPathResource resource = new ClassPathResource("sql/region-schema.sql");
        String sql = StreamUtils.copyToString(resource.getInputStream(), StandardCharsets.UTF_8);
        
        // 替换表前缀
        if (regionProperties.getTablePrefix() != null && !regionProperties.getTablePrefix().isEmpty()) {
            // With prefix "t_", "`sys_region`" becomes "`t_sys_region`". The word-boundary pass
            // below then leaves it alone, because "_s" is not a boundary, and it catches the
            // unquoted uses instead.
            sql = sql.replaceAll("`sys_region`", "`" + regionProperties.getTablePrefix() + "sys_region`");
            sql = sql.replaceAll("\\bsys_region\\b", regionProperties.getTablePrefix() + "sys_region");
        }
        
        // 分割 SQL 语句并执行
        String[] statements = sql.split(";");
        int successCount = 0;
        for (String statement : statements) {
            statement = statement.trim();
            // A chunk that begins with a -- comment is skipped whole, including any statement
            // after the comment line.
            if (!statement.isEmpty() && !statement.startsWith("--")) {
                try {
                    jdbcTemplate.execute(statement);
                    successCount++;
                } catch (Exception e) {
                    // A failed statement is only logged, so createTable never throws for one
                    // statement and run still reports the table as created.
                    log.error("执行 SQL 失败: {}", e.getMessage());
                    log.debug("失败的 SQL: {}", statement);
                }
            }
        }
        log.debug("成功执行 {} 条建表 SQL", successCount);
    }
    
    /**
     * 导入初始数据
     */
    private void importInitialData(JdbcTemplate jdbcTemplate) throws Exception {
        String tableName = getFullTableName("sys_region");
        
        // 检查表中是否已有数据
        Long count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + tableName, Long.class);
        if (count != null && count > 0) {
            log.info("区域表已有 {} 条数据，跳过数据导入", count);
            return;
        }
        
        // 读取初始数据 SQL
        ClassPathResource resource = new ClassPathResource("sql/region-data.sql");
        String sql = StreamUtils.copyToString(resource.getInputStream(), StandardCharsets.UTF_8);
        
        // 替换表前缀
        if (regionProperties.getTablePrefix() != null && !regionProperties.getTablePrefix().isEmpty()) {
            // tableName already carries the prefix, so this gives the same result as the schema
            // rewrite, for example "t_sys_region".
            sql = sql.replaceAll("`sys_region`", "`" + tableName + "`");
            sql = sql.replaceAll("\\bsys_region\\b", tableName);
        }
        
        // 移除注释行
        sql = sql.replaceAll("--[^\n]*", "");
        
        // 分割 SQL 语句并执行
        String[] statements = sql.split(";");
        // The total counts every chunk, including the empty one after the final semicolon, which
        // is counted later as skipped.
        log.info("正在解析 {} 条 SQL 语句", statements.length);
        
        int successCount = 0;
        int failCount = 0;
        int skipCount = 0;
        
        for (String statement : statements) {
            statement = statement.trim();
            if (statement.isEmpty()) {
                skipCount++;
                continue;
            }
            
            // Only chunks beginning with INSERT, in any letter case, are executed, so other
            // statements in the data file have no effect.
            if (!statement.toUpperCase().startsWith("INSERT")) {
                skipCount++;
                log.debug("跳过非 INSERT 语句: {}", statement.substring(0, Math.min(50, statement.length())));
                continue;
            }
            
            try {
                jdbcTemplate.execute(statement);
                successCount++;
                log.debug("成功插入数据: {}", statement.substring(0, Math.min(100, statement.length())));
            } catch (Exception e) {
                // A failure is counted and logged, and the loop goes on, so every bad statement
                // shows in the log before the import fails.
                failCount++;
                log.error("插入数据失败 [{}]: {}", e.getClass().getSimpleName(), e.getMessage());
                log.error("失败的 SQL: {}", statement);
            }
        }
        
        log.info("SQL 解析完成 - 总数: {}, 成功: {}, 失败: {}, 跳过: {}", 
                statements.length, successCount, failCount, skipCount);
        
        // Any failed insert, or a file that yields no INSERT at all, ends in an exception that run
        // wraps and rethrows.
        if (failCount > 0) {
            throw new RuntimeException("部分区域数据导入失败，请检查日志");
        }
        
        if (successCount == 0) {
            throw new RuntimeException("没有成功导入任何数据，请检查 SQL 文件格式");
        }
    }
    
    /**
     * 获取完整表名（带前缀）
     */
    private String getFullTableName(String tableName) {
        // A null or empty prefix gives the bare name, and prefix "t_" turns sys_region into
        // t_sys_region.
        if (regionProperties.getTablePrefix() != null && !regionProperties.getTablePrefix().isEmpty()) {
            return regionProperties.getTablePrefix() + tableName;
        }
        return tableName;
    }
}
