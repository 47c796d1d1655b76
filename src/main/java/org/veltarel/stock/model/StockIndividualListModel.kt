package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel
import org.veltarel.stock.vm.StockIndividualPlateViewModel

data class StockIndividualListModel(

		var industryList: List<StockIndividualPlateModel>?,

		var conceptList: List<StockIndividualPlateModel>?

) : BaseModel() {

	/**
	 * A null or empty list adds no header; if both are, the result is empty.
	 */
	fun getPlateData(): List<StockIndividualPlateModel> {

		val list = mutableListOf<StockIndividualPlateModel>()

		if (this.industryList != null && industryList!!.isNotEmpty()) {

			list.add(StockIndividualPlateModel(itemType = StockIndividualPlateViewModel.TYPE_FLAT))

			list.add(StockIndividualPlateModel(itemType = StockIndividualPlateViewModel.TYPE_DOWN))

			list.addAll(industryList!!)
		}

		if (this.conceptList != null && conceptList!!.isNotEmpty()) {

			// keep the list length even before adding the concept header
			if((list.size % 2)!=0){
				
				// E.g. three industry items give 2 + 3 = 5 entries, so one TYPE_DOWN filler
				// makes 6 before the concept header.
				list.add(StockIndividualPlateModel(itemType = StockIndividualPlateViewModel.TYPE_DOWN))
			}
			
			list.add(StockIndividualPlateModel(itemType = StockIndividualPlateViewModel.TYPE_ALL))

			list.add(StockIndividualPlateModel(itemType = StockIndividualPlateViewModel.TYPE_DOWN))

			list.addAll(conceptList!!)
		}

		return list
	}

}
