/*
 * Pairs each selectable environment with the file name passed to Governor.setEnvironmentFileName.
 */
package com.sylano.governor.environment

enum class Environments(val fileName: String) {
	PRO("sylano_key"),
	DEV("sylano_key_dev")
}
