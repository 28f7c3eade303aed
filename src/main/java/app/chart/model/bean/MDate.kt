package app.chart.model.bean

import java.math.BigDecimal

/** One point of the cleaning chart: its date label, its value and the text shown above it. */
data class MDate(val date: String, val value: BigDecimal, val text: String)
