package eu.velvetia.ygg.registry.jdbc;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Wires the registry: the beans of this package, the DataSource from ygg.db.url, ygg.db.user and
 * ygg.db.password, and the Liquibase schema changelog run on it at start. registry.properties gives
 * changelog.data its default; a system property overrides it. A UserProfileHandler bean must come
 * from elsewhere.
 */
@Configuration
@ComponentScan("eu.velvetia.ygg.registry.jdbc")
@PropertySource("classpath:eu/velvetia/ygg/registry/jdbc/registry.properties")
public class RegistryConfiguration {

    public static final String SCHEMA_CHANGELOG = "classpath:eu/velvetia/ygg/registry/jdbc/db.changelog-schema.xml";

    @Bean
    public DataSource dataSource(Environment environment) {
        return new DriverManagerDataSource(environment.getRequiredProperty("ygg.db.url"),
                environment.getRequiredProperty("ygg.db.user"), environment.getRequiredProperty("ygg.db.password"));
    }

    @Bean
    public SpringLiquibase springLiquibase(DataSource dataSource) {
        SpringLiquibase springLiquibase = new SpringLiquibase();
        springLiquibase.setDataSource(dataSource);
        springLiquibase.setChangeLog(SCHEMA_CHANGELOG);
        return springLiquibase;
    }
}
