/*
 * A top-level response that pairs a status code with non-null marker data.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class VehicleAndSiteMarkersRoot(val status: Int, val data: VehicleAndSiteMarkers) : Serializable
