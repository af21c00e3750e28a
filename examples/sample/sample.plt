<?xml version="1.0" encoding="UTF-8"?>
<project name="sample">
  <flowRegime name="Wet years" active="true">
    <relationship name="Stage frequency">
      <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE//1DAY/X1 - FREQUENCY CURVE/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE//1DAY/T3 - SEASONAL RESULTS/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE2/STAGE//1DAY/X1 - FREQUENCY CURVE/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE/01MAR2000/1DAY/OBS/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/FLOW/01MAR2000/1DAY/OBS/"/>
    </relationship>
    <relationship name="Ecovalue summation">
      <record file="sample.dss.txt" pathname="/EFM/SITE1/SUMMATION//1DAY/E - SERIES/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/SUMMATION//1DAY/E - TALLY SEASONAL RESULTS/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/SUMMATION//1DAY/EX - TALLY SEASONAL RESULTS/"/>
      <record file="sample.dss.txt" pathname="/EFM/SITE1/DATE//1DAY/E - SERIES/"/>
    </relationship>
  </flowRegime>
  <flowRegime name="Dry years" active="false">
    <relationship name="Stage frequency">
      <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE//1DAY/DRY - FREQUENCY CURVE/"/>
    </relationship>
  </flowRegime>
  <customPlot name="Both sites" areaPlot="false" newColors="false">
    <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE//1DAY/X1 - FREQUENCY CURVE/"/>
    <record file="sample.dss.txt" pathname="/EFM/SITE2/STAGE//1DAY/X1 - FREQUENCY CURVE/"/>
    <record file="sample.dss.txt" pathname="/EFM/SITE1/STAGE/01MAR2000/1DAY/OBS/"/>
  </customPlot>
  <marker plot="main" parameter="Stage" value="8.0" label="Bankfull"/>
  <color parameter="Date" color="#8b4513" freqColor="#d2691e"/>
</project>
