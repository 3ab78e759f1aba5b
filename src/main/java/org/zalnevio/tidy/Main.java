/*
 * Command-line entry for the tidy tool. The static block runs before main: it builds the
 * repository configuration, the DAO and the member node proxy, sets the client certificate path
 * from settings, opens the repository context and takes both repositories from it. main parses a
 * required --method option. "merge" runs the merge jobs through a job factory and executor.
 * "evict" runs PostMerge over merged results. Any other value runs nothing, and then the context
 * is closed.
 */
package org.zalnevio.tidy;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.configuration.Configuration;
import org.zalnevio.client.auth.CertificateManager;
import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.tidy.certificate.CertificateFilter;
import org.zalnevio.tidy.concurrent.TidyJobFactory;
import org.zalnevio.tidy.dao.ChangeRecordRepository;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.PostgresRepositoryConfiguration;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;
import org.zalnevio.tidy.dao.SystemMetadataTidyDaoImpl;
import org.zalnevio.tidy.merge.AuthMNSystemMetadataProxy;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;
import org.zalnevio.tidy.merge.MergeExecutorService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {

	private static final Logger logger = LoggerFactory.getLogger(Main.class);

	private static FilenameFilter certificateFilter = new CertificateFilter();

	private static File[] certificateFiles;
	private static Configuration settingsConfiguration = null;
	private static PostgresRepositoryConfiguration repositoryConfig;
	private static MergeResultRepository mergeResultsRepository;
	private static ChangeRecordRepository changeRecordRepository;
	private static SystemMetadataTidyDao systemMetadataDao;
	private static MNSystemMetadataDelegate mnReadClient;

	static {
		repositoryConfig = new PostgresRepositoryConfiguration();
		systemMetadataDao = new SystemMetadataTidyDaoImpl();
		mnReadClient = new AuthMNSystemMetadataProxy();

		settingsConfiguration = Settings.getConfiguration();
		// Both values come from the shared Settings configuration, the same source
		// InclusionsFilter and PostMerge read.
		String clientCertLocation = settingsConfiguration
				.getString("D1Client.certificate.directory");
		String clientCertFilename = settingsConfiguration
				.getString("D1Client.certificate.filename");

		// The path is directory + separator + file name, e.g. "/etc/certs" and "client.pem" give
		// "/etc/certs/client.pem", then made absolute before being handed to CertificateManager.
		File d1CertFile = new File(clientCertLocation + File.separator
				+ clientCertFilename);
		String clientCertificateLocation = d1CertFile.getAbsolutePath();

		CertificateManager.getInstance().setCertificateLocation(
				clientCertificateLocation);

		// The context must be opened before the repositories are fetched on the next lines.
		repositoryConfig.initContext();

		mergeResultsRepository = repositoryConfig.getMergeResultRepository();
		changeRecordRepository = repositoryConfig.getChangeRecordRepository();
	}

	/**
	 * Main entry point: parses the command line and runs the requested
	 * method, then closes the repository context.
	 * 
	 * @param args
	 * @throws NotImplemented
	 * @throws ServiceFailure
	 * @throws DataAccessException
	 */
	public static void main(String[] args) throws NotImplemented,
			ServiceFailure, DataAccessException {
		try {
			// print logback's internal status
			LoggerContext lc = (LoggerContext) LoggerFactory
					.getILoggerFactory();
			StatusPrinter.print(lc);

			String method = null;

			CommandLineParser parser = new PosixParser();
			HelpFormatter formatter = new HelpFormatter();

			Options options = new Options();
			options.addOption("h", "help", false, "print options");

			// OptionBuilder keeps its settings in static state: each call adds to the pending
			// option, and create() builds it and clears that state, so these calls must stay
			// together and end with create().
			OptionBuilder.withLongOpt("method");
			OptionBuilder
					.withDescription("the name of the method[harvest|merge|commit|evict] to execute");
			OptionBuilder.hasArg();
			OptionBuilder.withType(String.class);
			OptionBuilder.withValueSeparator();
			OptionBuilder.withArgName("METHOD");
			options.addOption(OptionBuilder.create());

			CommandLine line = parser.parse(options, args);

			// "h" and "help" name the same option, so either form on the command line matches.
			if (line.hasOption("h") || line.hasOption("help")) {
				formatter.printHelp("tidy-node-sysmeta", options);
				return;
			} else if (!line.hasOption("method")) {
				formatter.printHelp("tidy-node-sysmeta", options);
				return;
			} else {
				method = line.getOptionValue("method");
			}

			// The match ignores case, so "MERGE" and "Merge" also select this branch.
			if (method.equalsIgnoreCase("merge")) {

				// The factory and the executor share the same DAO and merge result repository, so
				// jobs write to the repository that the executor reads.
				TidyJobFactory jobFactory = new TidyJobFactory(systemMetadataDao,
						mergeResultsRepository, changeRecordRepository,
						mnReadClient);

				MergeExecutorService executorService = new MergeExecutorService(
						systemMetadataDao, mergeResultsRepository, jobFactory);
				executorService.executeJobs();

			} else if (method.equalsIgnoreCase("evict")) {

				// PostMerge reads the SUCCESS results that the merge branch records, so evict is
				// meant to run after merge.
				PostMerge postMergeProcess = new PostMerge(
						mergeResultsRepository);
				postMergeProcess.postMerge();
			}
			
			// Reached after either branch, or after no branch at all for an unrecognized method.
			repositoryConfig.closeContext();

		} catch (ParseException ex) {
			// A bad command line is only logged; nothing is run.
			logger.error(ex.getMessage());
		}

	}
}
