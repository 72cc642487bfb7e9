/*
 * A sealed state hierarchy whose single case, Main, carries a SourceDataType.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType

sealed class EpgState {
    data class Main(val type: SourceDataType) : EpgState()
}
