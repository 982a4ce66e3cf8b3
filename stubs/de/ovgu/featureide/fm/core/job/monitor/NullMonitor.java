// Stands in for FeatureIDE's NullMonitor: a progress monitor that does nothing.
package de.ovgu.featureide.fm.core.job.monitor;

public class NullMonitor {
}
