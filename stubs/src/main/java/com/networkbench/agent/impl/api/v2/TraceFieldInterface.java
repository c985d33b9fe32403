// Stand-in for Tingyun's TraceFieldInterface (APM agent, not served): a marker interface, nothing is traced.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
