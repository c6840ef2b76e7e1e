/*
 * Shows a dialog listing each Environments constant by name; tapping one stores that constant's
 * file name through Governor, then calls Governor.getCredentials with the same context.
 */
package com.sylano.governor.environment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.sylano.governor.Governor

fun showEnvironmentSelection(context: Context) {
	val environments = Environments.values()

	val builder = AlertDialog.Builder(context)
	builder.setTitle("Escoge el entorno")

	val adapter = ArrayAdapter<String>(context, android.R.layout.select_dialog_item)

	environments.forEach { environment ->
		adapter.add(environment.name)
	}

	builder.setAdapter(adapter, object : DialogInterface.OnClickListener {
		override fun onClick(dialog: DialogInterface, which: Int) {
			val environmentString = adapter.getItem(which)
			// The adapter holds the enum names exactly as added, so valueOf maps the tapped label
			// back to its constant; tapping "DEV" yields "sylano_key_dev".
			val fileName = Environments.valueOf(environmentString).fileName
			Governor.setEnvironmentFileName(context, fileName)
			Governor.getCredentials(context)
		}
	})

	builder.show()
}
