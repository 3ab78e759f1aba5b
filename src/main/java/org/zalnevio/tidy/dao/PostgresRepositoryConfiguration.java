/*
 * Builds a Spring context from this same class, whose bean methods supply a PostgreSQL data
 * source, a Hibernate entity manager factory over this package's entities and a JPA transaction
 * manager. The getters then hand out the repositories that Spring Data generates. Call initContext
 * before either getter, and closeContext when done; the getters read the context that initContext
 * creates.
 */
package org.zalnevio.tidy.dao;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.configuration.Configuration;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.zalnevio.configuration.Settings;

/**
 * The Spring context that makes the merge result and change record repositories on the tidy
 * results database named by tidy.dao.results.url, .user and .password. Hibernate creates and
 * updates the tables.
 */
@org.springframework.context.annotation.Configuration
@EnableJpaRepositories(basePackages = "org.zalnevio.tidy.dao")
@EnableTransactionManagement
public class PostgresRepositoryConfiguration {

	/**
	 * Null until initContext runs, so the getters and closeContext throw a NullPointerException
	 * before then.
	 */
	private AnnotationConfigApplicationContext context;

	public void initContext() {
		// Spring makes its own instance of this class to run the bean methods; the instance this
		// is called on only holds the context.
		context = new AnnotationConfigApplicationContext(PostgresRepositoryConfiguration.class);
	}

	public void closeContext() {
		context.close();
	}

	public MergeResultRepository getMergeResultRepository() {
		return context.getBean(MergeResultRepository.class);
	}

	public ChangeRecordRepository getChangeRecordRepository() {
		return context.getBean(ChangeRecordRepository.class);
	}

	@Bean
	public DataSource dataSource() {
		// The settings are read when the context creates this bean, that is, during initContext.
		Configuration settings = Settings.getConfiguration();
		DriverManagerDataSource dataSource = new DriverManagerDataSource(settings.getString("tidy.dao.results.url"),
				settings.getString("tidy.dao.results.user"), settings.getString("tidy.dao.results.password"));
		dataSource.setDriverClassName("org.postgresql.Driver");
		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
		HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
		vendorAdapter.setGenerateDdl(true);
		vendorAdapter.setDatabasePlatform("org.hibernate.dialect.PostgreSQL9Dialect");
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		// In a configuration class Spring routes this call to the dataSource bean, so no second
		// data source is made.
		factory.setDataSource(dataSource());
		// Entities such as MergeResult and ChangeRecord are found by scanning this package.
		factory.setPackagesToScan("org.zalnevio.tidy.dao");
		factory.setJpaVendorAdapter(vendorAdapter);
		return factory;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		// The factory passed in is the one Spring builds from the entityManagerFactory bean.
		return new JpaTransactionManager(entityManagerFactory);
	}
}
