// Stands in for FeatureIDE's NullMonitor.
package de.ovgu.featureide.fm.core.job.monitor;

public class NullMonitor {
}
